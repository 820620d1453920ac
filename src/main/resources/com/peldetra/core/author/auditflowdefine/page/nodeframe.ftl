<iframe src="auditflowdefine!browsenode.action?flowid=${arg.id}" width="100%" height="290"></iframe>
<iframe src="auditflowdefine!browseroute.action?flowid=${arg.id}" width="100%" height="290"></iframe>
